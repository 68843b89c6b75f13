// Stand-in for the Facebook SDK 3.x LoginButton: a button whose click opens a session for its activity.
package com.facebook.widget;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Session(getContext()).openForRead((Activity) getContext());
			}
		});
	}

	public void setReadPermissions(List<String> permissions) {
	}
}
