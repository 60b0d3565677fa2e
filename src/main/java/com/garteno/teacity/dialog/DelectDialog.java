/*
 * Shows a two-button confirmation whose title comes from the constructor and is set in onCreate.
 * Neither button has a default action, so the caller decides what each does through Sure and
 * Cancel.
 */
package com.garteno.teacity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.garteno.teacity.R;

public class DelectDialog extends Dialog{

	private TextView sureTextView, cancelTextView, title;
	private String title_title;

	public DelectDialog(Context context, String title_title) {
        super(context, R.style.Dialog);
        this.title_title = title_title;
        setCancelable(true);
    } 
        
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_delect_layout);
        sureTextView = (TextView) findViewById(R.id.dialog_sure_textView);
        cancelTextView = (TextView) findViewById(R.id.dialog_cancel_textView);
        title = (TextView) findViewById(R.id.title);
        title.setText(title_title);
        }  
	
		/**
		 * sureTextView is found in onCreate, so call Sure and Cancel only after the dialog is
		 * shown; before that it is null.
		 */
		public void Sure(android.view.View.OnClickListener SureListener) {
			sureTextView.setOnClickListener(SureListener);
		}
		
		public void Cancel(android.view.View.OnClickListener CancelListener) {
			cancelTextView.setOnClickListener(CancelListener);
		}
        
}
