/*
 * Captures ArrayList of ReadingEntry as a full generic type for Gson.
 */
package com.brabevik.download;

import java.util.ArrayList;

class HistorySyncListType extends com.google.gson.reflect.TypeToken<ArrayList<ReadingEntry>> {
}
