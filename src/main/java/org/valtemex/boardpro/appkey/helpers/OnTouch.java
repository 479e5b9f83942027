/*
 * Gives a touched view a quick 10% grow animation and shrinks it back on release or cancel.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.view.MotionEvent;
import android.view.View;

public class OnTouch implements View.OnTouchListener{
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(50).start();
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
