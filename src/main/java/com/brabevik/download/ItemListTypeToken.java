package com.brabevik.download;

import java.util.ArrayList;

/**
 * Type token for JSON parsing of ArrayList<SavedItem>.
 */
class ItemListTypeToken extends com.a.a.d.a_2<ArrayList<SavedItem>> {
    ItemListTypeToken() {
    }
}
