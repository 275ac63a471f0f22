// Stand-in for Amaze File Manager's activities.MainActivity, used as a folder browser for a result:
// it starts in the folder of the extra "path" (else external storage) and lists its parent, its
// folders and its images. OK returns the shown folder; tapping an image returns the folder and
// opens the app's reader on that image. Result extras: folderPath, coverPath (the folder's first
// image), lasetReadPagePath (the image opened, if any).
package com.amaze.filemanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amaze.filemanager.utils.ImageFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists only the parent, the folders and the image files of one folder, with a single OK button,
 * whereas Amaze File Manager's own activity is a full file manager that shows files of every type.
 */
public class MainActivity extends Activity {
    private static final String READER = "com.brabevik.ireader.MangaReader";

    private File current;
    private final List<File> entries = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = savedInstanceState != null ? savedInstanceState.getString("path")
                : getIntent().getStringExtra("path");
        File start = path == null ? null : new File(path);
        if (start == null || !start.isDirectory()) {
            start = Environment.getExternalStorageDirectory();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button choose = new Button(this);
        choose.setText(android.R.string.ok);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(null);
            }
        });
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    openReader(file);
                }
            }
        });
        root.addView(choose, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        show(start);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", current.getPath());
    }

    @Override
    public void onBackPressed() {
        File parent = current.getParentFile();
        if (parent != null && parent.canRead()) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }

    void show(File dir) {
        current = dir;
        setTitle(dir.getPath());
        entries.clear();
        adapter.clear();
        File parent = dir.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            adapter.add("..");
        }
        for (File folder : sorted(dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        }))) {
            entries.add(folder);
            adapter.add(folder.getName() + "/");
        }
        for (File image : sorted(dir.listFiles(new ImageFileFilter()))) {
            entries.add(image);
            adapter.add(image.getName());
        }
        adapter.notifyDataSetChanged();
    }

    static List<File> sorted(File[] files) {
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
        java.util.Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }

    void openReader(File image) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(getPackageName(), READER);
        intent.setDataAndType(Uri.fromFile(image), "image/*");
        startActivity(intent);
        finishWith(image);
    }

    void finishWith(File page) {
        List<File> images = sorted(current.listFiles(new ImageFileFilter()));
        Intent data = new Intent();
        data.putExtra("folderPath", current.getPath());
        data.putExtra("coverPath", images.isEmpty() ? null : images.get(0).getPath());
        data.putExtra("lasetReadPagePath", page == null ? null : page.getPath());
        setResult(RESULT_OK, data);
        finish();
    }
}
