package com.brabevik.download;

import java.util.ArrayList;

/**
 * Type token for JSON parsing of ArrayList<FolderHistory>.
 */
class FolderListTypeToken extends com.a.a.d.a_2<ArrayList<FolderHistory>> {
    FolderListTypeToken() {
    }
}
