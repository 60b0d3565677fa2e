// Stand-in for the multi-image-selector library: lists the pictures in the device's pictures folder,
// lets the user tick up to "max_select_count" (default 9) and returns their paths in "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    private final List<File> pictures = new ArrayList<>();
    private ListView list;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the count extra is read; the library's other options, such as single choice, a
        // camera entry or an already ticked list, are ignored here.
        max = getIntent().getIntExtra("max_select_count", 9);
        // Only files directly in the public Pictures folder are listed, not its subfolders; the
        // library lists the images known to the MediaStore.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"))) {
                    pictures.add(f);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : pictures) {
            names.add(f.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.isItemChecked(position) && list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < pictures.size(); i++) {
                    if (checked.get(i)) {
                        result.add(pictures.get(i).getAbsolutePath());
                    }
                }
                if (result.isEmpty()) {
                    Toast.makeText(MultiImageSelectorActivity.this, pictures.isEmpty() ? "没有找到图片" : "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }
}
