package com.brabevik.download;

import java.util.ArrayList;

/**
 * Gson type token that captures the generic type ArrayList of SavedItem.
 */
class ItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SavedItem>> {
    ItemListTypeToken() {
    }
}
