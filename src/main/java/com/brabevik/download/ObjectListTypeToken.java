package com.brabevik.download;

import java.util.ArrayList;

/**
 * Type token for JSON parsing of ArrayList<ReadingEntry>.
 */
class ObjectListTypeToken extends com.a.a.d.a_2<ArrayList<ReadingEntry>> {
    ObjectListTypeToken() {
    }
}
