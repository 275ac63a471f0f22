package com.brabevik.download;

import java.util.ArrayList;

/**
 * Type token for JSON parsing of ArrayList<ReadingEntry>.
 */
class ObjectListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ReadingEntry>> {
    ObjectListTypeToken() {
    }
}
