/*
 * Stand-in for the cocos2d-x engine's Activity (the engine is not part of this project):
 * it only shows the view that onCreateView() gives, as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike cocos2d-x, which puts the view in a frame layout and gives it a renderer, this
		// stub shows the bare view.
		setContentView(onCreateView());
	}
}
