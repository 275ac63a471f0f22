// Stand-in for UpdateAppManager's HttpManager (com.vector.update_app.HttpManager), which the app
// implements: asyncGet, asyncPost and download, with their Callback and FileCallback.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface a_2 {
    /** asyncGet */
    void a(String url, Map<String, String> params, a_3 callBack);

    /** asyncPost */
    void b(String url, Map<String, String> params, a_3 callBack);

    /** download */
    void a(String url, String path, String fileName, b_2 callback);

    /** HttpManager.Callback */
    interface a_3 {
        /** onResponse */
        void a(String result);

        /** onError */
        void b(String error);
    }

    /** HttpManager.FileCallback */
    interface b_2 {
        /** onProgress */
        void a(float progress, long total);

        /** onError */
        void a(String error);

        /** onResponse */
        void a(File file);

        /** onBefore */
        void a();
    }
}
