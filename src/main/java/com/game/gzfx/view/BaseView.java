/*
 * Base for SDK screens, holding each one's inflated root view and inflater.
 */
package com.game.gzfx.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView implements View.OnClickListener{
	protected View view;
	protected LayoutInflater inflater;
	

}
