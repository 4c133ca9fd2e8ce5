/*
 * Abstract touch listener that detects a finger lift over the right-hand compound drawable of a
 * TextView or EditText and passes it to onDrawableTouch for subclasses. Each constructor records
 * its view and looks up the drawable, trying absolute positions and then relative ones, and logs
 * any exception instead of throwing it. onTouch acts only on ACTION_UP, prefers the EditText path
 * when one was given, and returns the subclass result for a hit or false otherwise.
 * removeOnTouchListener detaches the listener from whichever view it holds.
 */
package com.bratador.trakomadmin.interfaces;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratador.trakomadmin.others.utils.TrakomLogger;

public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
    Drawable drawable;
    TextView textView;
    EditText view = null;
    private int fuzz = 15;

    public RightDrawableOnTouchListener(TextView keywordView) {
        super();
        try {
            if (keywordView != null) {
                this.textView = keywordView;
                Drawable[] drawables = keywordView.getCompoundDrawables();
                if (drawables != null && drawables.length == 4)
                    this.drawable = drawables[2];
                // index 2 is the right (or end) drawable
                if (drawable == null) {
                    drawables = keywordView.getCompoundDrawablesRelative();
                    if (drawables != null && drawables.length == 4)
                        this.drawable = drawables[2];
                }
            }
        }catch (Exception e){
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    /**
     * A null view makes getCompoundDrawables throw inside the try. The exception is logged, both
     * views stay null, and onTouch then returns false for every event.
     */
    public RightDrawableOnTouchListener(EditText view) {
        super();
        try {
            this.view = view;
            Drawable[] drawables = view.getCompoundDrawables();
            if (drawables != null && drawables.length == 4)
                this.drawable = drawables[2];
            // index 2 is the right (or end) drawable
            if (drawable == null) {
                drawables = view.getCompoundDrawablesRelative();
                if (drawables != null && drawables.length == 4)
                    this.drawable = drawables[2];
            }
        }catch (Exception e){
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        try {
            // Down and move events return false, so they are not consumed and the view keeps its
            // default handling of them.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // With a 600 px wide view and a 48 px drawable, a tap with an X of 552 or more
                // counts as a hit.
                if (view != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts when its view-relative X falls within one drawable width of
                        // the view's right edge.
                        if (event.getX() >= (view.getWidth() - view.getCompoundDrawables()[2].getBounds().width())) {
                            return onDrawableTouch(event, v);
                        } else {
                            view.getCompoundDrawablesRelative()[2].getBounds();
                            // Reached when the tap missed the absolute right drawable. It retests
                            // against the width of the relative end drawable.
                            if (event.getX() >= (view.getWidth() - view.getCompoundDrawablesRelative()[2].getBounds().width())) {
                                return onDrawableTouch(event, v);
                            }
                        }
                    }
                } else {
                    if (textView != null) {
                        if ((textView.getCompoundDrawables() != null) && (textView.getCompoundDrawables()[2].getBounds() != null)) {
                            if (event.getX() >= (textView.getWidth() - textView.getCompoundDrawables()[2].getBounds().width())) {
                                return onDrawableTouch(event, v);
                            }
                        } else if (textView.getCompoundDrawablesRelative() != null && textView.getCompoundDrawablesRelative()[2].getBounds() != null) {
                            if (event.getX() >= (textView.getWidth() - textView.getCompoundDrawablesRelative()[2].getBounds().width())) {
                                return onDrawableTouch(event, v);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception, such as an empty drawable slot 2 making getBounds throw, is logged,
            // and the touch falls through to false.
            TrakomLogger.getTrakomLogger().error(e);
        }
        return false;
    }

    /**
     * Clears the touch listener on whichever of the two views this instance holds.
     */
    public void removeOnTouchListener(){
        if(textView != null)
            textView.setOnTouchListener(null);
        if(view != null)
            view.setOnTouchListener(null);
    }

    /**
     * Receives the event and the touched view. Its return value becomes onTouch's result, so
     * returning true consumes the tap.
     */
    public abstract boolean onDrawableTouch(final MotionEvent event, View view);
}
