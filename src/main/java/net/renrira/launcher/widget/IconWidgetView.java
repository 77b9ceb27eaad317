/*
 * Abstract TextView base that keeps the Context it was built with and registers itself as its own
 * click listener, so subclasses only supply onClick.
 */
package net.renrira.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public abstract class IconWidgetView extends TextView implements View.OnClickListener
{
	protected Context context;
	
	public IconWidgetView(Context ctx)
	{
		this(ctx,null);
	}
	
    public IconWidgetView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.setOnClickListener(this);
    }
    
}
