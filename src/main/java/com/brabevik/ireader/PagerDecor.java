package com.brabevik.ireader;

/**
 * Marker interface with no members.
 */
interface PagerDecor{
	
}
