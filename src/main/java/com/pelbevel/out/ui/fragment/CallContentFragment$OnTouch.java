/*
 * Moves, scales and rotates the placed emoji with one or two fingers, and turns a steady hold into
 * the emoji popup. Every event edits savedMatrix and then applies it to mEmoji. savedMatrix is the
 * same Matrix object as the fragment's imageMatrix, so when setEmoji resets that matrix it also
 * resets the gesture's base. Each gesture redraws from its snapshot in startMatrix instead of
 * stacking small steps. The return value decides whether the view's own click and long-press
 * handling still receives the event.
 */
package com.pelbevel.out.ui.fragment;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelbevel.out.support.MLog;

public class CallContentFragment$OnTouch implements View.OnTouchListener {

    final CallContentFragment owner;
    Matrix savedMatrix;
    Matrix startMatrix;
    int mode;
    PointF startPoint;
    PointF midPoint;
    float oldDist;
    /**
     * Returned from onTouch: false lets mDataLayout's own click and long-press handling see the
     * event, and true consumes it.
     */
    boolean handled;
    private boolean moved;
    float rotation;
    /**
     * True from ACTION_DOWN until the finger drags more than 3 px, a second finger lands, or the
     * finger lifts; the long-click listener checks it.
     */
    private boolean touching;
    private long downTime;
    private double oldAngle;

    public CallContentFragment$OnTouch(CallContentFragment c) {
        this.owner = c;
        savedMatrix = owner.imageMatrix;
        startMatrix = new Matrix();
        mode = 0;//0：三无；1：单点触控；2：双点触控
        startPoint = new PointF();   //图片坐标，当前点坐标
        midPoint = new PointF();//两点连线中心
        oldDist = 1f;     //两点间距
        handled = true; //是否消耗事件
        rotation = 0;
        touching = false;   //主动拖拽
        oldAngle = 0;    //旋转角度
    }

    // 计算两点中点，返回右侧触点指向中点的角度
    private double midPointOf(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);

        double angle;

        // Example: pointer 0 at (100,100) and pointer 1 at (300,100) give a midpoint of (200,100);
        // pointer 1 is further right, and atan2(0,-100) gives 180 degrees.
        if (event.getX(0) > event.getX(1)) {
            angle = Math.toDegrees(Math.atan2(y / 2 - event.getY(0), x / 2 - event.getX(0)));
        } else {
            angle = Math.toDegrees(Math.atan2(y / 2 - event.getY(1), x / 2 - event.getX(1)));
        }
        return angle;
    }

    /**
     * 两点之间的距离
     *
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 该点到第一个点的距离
     *
     * @param event
     * @param point
     * @return
     */
    private float distanceTo(MotionEvent event, PointF point) {
        float x = event.getX() - point.x;
        float y = event.getY() - point.y;
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 两点间的角度
     *
     * @param event
     * @return
     */
    private double angleOf(MotionEvent event) {
        // Measured from pointer 1 toward pointer 0, so the example above also gives 180 degrees;
        // when pointer 0 is the right-hand one, the first move differs by about 180 degrees, takes
        // the scale-only branch and then resets oldAngle.
        double angle = Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
        MLog.e(owner.TAG, "oldAngle--" + oldAngle + "  newAngle--" + angle);
        return angle;
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!owner.emojiShowing) {
            return false;
        }
        ImageView view = owner.mEmoji;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startMatrix.set(savedMatrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                // Returning false for the down event lets the view start its own tap and
                // long-press detection.
                handled = false;
                moved = false;
                touching = true;
                downTime = System.currentTimeMillis();
                MLog.e(owner.TAG, "ACTION_DOWN----" + handled);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // If the two pointers are 10 px apart or less, the two-finger setup is skipped and
                // the mode stays as it was, though the event is still consumed.
                if (oldDist > 10f) {
                    startMatrix.set(savedMatrix);
                    oldAngle = midPointOf(midPoint, event);
                    mode = 2;
                    rotation = 0;
                }
                handled = true;
                moved = true;
                touching = false;
                MLog.e(owner.TAG, "ACTION_POINTER_DOWN----" + handled);
                break;
            // Falls through into ACTION_POINTER_UP, so mode returns to 0; a lift without a drag
            // returns false, which lets the view register the tap.
            case MotionEvent.ACTION_UP:
                handled = moved;
                touching = false;
                MLog.e(owner.TAG, "ACTION_UP----" + handled);
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                handled = moved;
                touching = false;
                MLog.e(owner.TAG, "ACTION_POINTER_UP----" + handled);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Moving over 3 px is a drag and cancels the long-press state, also when the
                    // finger comes back. Holding within that for over 900 ms shows the popup once.
                    if (distanceTo(event, startPoint) > 3) {
                        moved = true;
                        touching = false;
                    } else if (!moved) {
                        moved = false;
                        if (!owner.popupShowing.get() && System.currentTimeMillis() - downTime > 900) {
                            owner.popupShowing.set(true);
                            owner.showPopup(owner.mDataLayout);
                        }
                    }
                    // Example: a finger that went down at (100,100) and is now at (130,90) moves
                    // the image 30 px right and 10 px up from where the gesture began.
                    savedMatrix.set(startMatrix);
                    savedMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); // create the transformation in the matrix of points
                } else if (mode == 2) {
                    moved = true;
                    touching = false;
                    float newDist = spacing(event);
                    double newAngle = angleOf(event);
                    float delta = (float) (newAngle - oldAngle);
                    // A jump of more than 50 degrees, such as 179 to -179 giving -358, only scales
                    // from startMatrix and leaves rotation unchanged; oldAngle still moves on.
                    if (delta > 50 || delta < -50) {
                        // 角度突变过大时只缩放
                        if (newDist > 10f) {
                            savedMatrix.set(startMatrix);
                            // The scale is relative to the spacing when the second finger landed:
                            // 200 px then 300 px gives 1.5, about the fixed midpoint.
                            float scale = (newDist / oldDist);
                            savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);    //缩放比例
                        }
                    } else {
                        savedMatrix.set(startMatrix);
                        // rotation adds up every accepted delta since the second finger landed, so
                        // the whole turn is applied fresh to startMatrix each time.
                        savedMatrix.postRotate(rotation + delta, midPoint.x, midPoint.y); // 旋转的角度
                        rotation += delta;

                        // 判断两点间距离
                        if (newDist > 10f) {
                            float scale = (newDist / oldDist);
                            savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);    //缩放比例
                        }
                    }
                    oldAngle = newAngle;
                }
                MLog.e(owner.TAG, "ACTION_MOVE----" + handled);
                break;
        }
        view.setImageMatrix(savedMatrix);

        return handled;
    }
}
