package com.brabevik.imanga;

/**
 * Declares an empty package-private class with no members.
 */
class Placeholder {
}
