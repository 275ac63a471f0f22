package com.brabevik.download;

import java.util.ArrayList;

/**
 * Gson type token that captures the generic type ArrayList of FolderHistory.
 */
class FolderListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<FolderHistory>> {
    FolderListTypeToken() {
    }
}
