/*
 * Picks a camera picture size and a preview size that share an aspect ratio. findBestSizePair
 * groups both lists by width/height ratio with groupByAspectRatio and keeps only ratios found in
 * both lists. For each such ratio, findClosestSize picks the size whose height is nearest
 * DisplayUtil.displayPoint.x. The resulting pairs are filtered by preview height and sorted by
 * CameraSizePairComparator, so the ratio closest to the requested one wins.
 */
package com.pelbevel.out.support.camera.util;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import com.pelbevel.out.support.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CamParaUtil {
    private CameraSizeComparator sizeComparator = new CameraSizeComparator();
    private CameraSizePairComparator sizePairComparator = new CameraSizePairComparator();
    private static CamParaUtil instance = null;

    private CamParaUtil() {

    }

    /**
     * Sorts the list in place by the distance between each height and displayPoint.x, then returns
     * the first entry. With x = 1080 and heights 720, 1080 and 1440, the distances are 360, 0 and
     * 360, so 1080 is returned. Equal distances keep their incoming order, and an empty list
     * throws IndexOutOfBoundsException.
     */
    private Size findClosestSize(List<Camera.Size> list) {

        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareHeightDistance((Camera.Size) lhs, (Camera.Size) rhs);
            }

            // 按高度与 displayPoint.x 的差值排序，差值小的在前
            public int compareHeightDistance(Size o1, Size o2) {
                int distance1 = Math.abs(o1.height - DisplayUtil.displayPoint.x);
                int distance2 = Math.abs(o2.height - DisplayUtil.displayPoint.x);

                return distance1 == distance2 ? 0 : distance1 > distance2 ? 1 : -1;
            }
        });

        return list.get(0);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CamParaUtil getInstance() {
        return instance == null ? (instance = new CamParaUtil()) : instance;
    }

    private final static Object lock = new Object();

    private HashMap groupByAspectRatio(List<Size> list) {
        HashMap map = new HashMap();
        for (Size s : list) {
            // Sizes share a group only when the division gives the identical float key; 1920x1080
            // and 1280x720 both round 16/9 to the same float and land in one list.
            float ra = (float) s.width / (float) s.height;
            if (map.get(ra) == null) {
                List<Size> t = new ArrayList<Size>();
                t.add(s);
                map.put(ra, t);
            } else {
                ((List) map.get(ra)).add(s);
            }
        }
        return map;
    }

    /**
     * If no ratio appears in both lists, or every inexact pair fails the height check, the
     * candidate list is empty and list.get(0) throws IndexOutOfBoundsException.
     */
    public CameraSizePair findBestSizePair(List<Size> picSizes,
                                           List<Size> previewSizes,
                                           float theoryRatio,
                                           int theoryWidth) {

        HashMap<Float, List<Size>> group1 = groupByAspectRatio(picSizes);
        HashMap<Float, List<Size>> group2 = groupByAspectRatio(previewSizes);

        List<CameraSizePair> list = new ArrayList<CameraSizePair>();

        Set<Float> keys = group1.keySet();

        for (Float k : keys) {
            List<Camera.Size> l1 = (List<Camera.Size>) group1.get(k);
            List<Camera.Size> l2 = (List<Camera.Size>) group2.get(k);
            if (l2 != null && l2.size() > 0) {
                if (l1 != null && l1.size() > 0) {
                    CameraSizePair sp = new CameraSizePair();

                    // Both lists come from maps built here, so the in-place sort never reorders
                    // the caller's lists.
                    sp.previewSize = findClosestSize(l2);
                    sp.picSize = findClosestSize(l1);
                    sp.scale = Math.abs(k - theoryRatio);

                    if (sp.scale == 0) {
                        list.add(sp);
                    } else {
                        // An inexact ratio is kept only if the preview height lies in (0.6 * x,
                        // x]; with x = 1080 that is 649 to 1080, so a 720 preview passes and a 480
                        // one does not.
                        if (sp.previewSize.height > DisplayUtil.displayPoint.x * 0.6 && sp.previewSize.height <= DisplayUtil.displayPoint.x) {
                            list.add(sp);
                        }
                    }

                }
            }
        }

        // Ascending by scale, so index 0 holds the ratio nearest theoryRatio.
        Collections.sort(list, sizePairComparator);

        return list.get(0);
    }

    public class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return compareWidth(lhs,rhs);
        }

        private int compareWidth(Camera.Size o1, Camera.Size o2) {
            return o1.width == o2.width ? 0 : o1.width > o2.width ? 1 : -1;
        }
    }

    /**
     * Filled by findBestSizePair; scale is the absolute gap between the pair's ratio and the
     * requested one, and it is 0 for an exact match.
     */
    public class CameraSizePair {
        Size previewSize;

        Size picSize;

        float scale;

        public Size getPicSize() {
            return picSize;
        }

        public Size getPreviewSize() {
            return previewSize;
        }

        public float getScale() {
            return scale;
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append("scale:" + getScale() + "__");

            buffer.append("picSize--height:" + getPicSize().height + "---width:" + getPicSize().width);

            buffer.append("previewSize--height:" + getPreviewSize().height + "---width:" + getPreviewSize().width);

            return buffer.toString();
        }
    }

    /**
     * Orders pairs by scale, smallest first.
     */
    public class CameraSizePairComparator implements Comparator<CameraSizePair> {
        @Override
        public int compare(CameraSizePair lhs, CameraSizePair rhs) {
            return compareScale(lhs, rhs);
        }

        private int compareScale(CameraSizePair o1, CameraSizePair o2) {
            return o1.scale == o2.scale ? 0 : o1.scale > o2.scale ? 1 : -1;
        }
    }
}
