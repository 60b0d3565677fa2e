// Stand-in for the libzxing scanner: the camera is replaced by a field where the user types the code
// a scan would read; "确定" returns it as extra "result".
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        final EditText code = new EditText(this);
        code.setHint("请输入条码内容");
        code.setSingleLine();
        root.addView(code);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                // Blank input only toasts and keeps the screen open; the library's camera scanner
                // takes no typed code, returning once it decodes one.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(CaptureActivity.this, "请输入条码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", text));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
