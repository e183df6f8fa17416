/*
 * Turns stored gradient coordinates, stop colors and positions into an Android Shader on a Paint.
 * applyGradient resolves each coordinate string through GradientUtils.parseLength against the
 * shape's bounds. It then builds either a clamped LinearGradient, or a RadialGradient that a local
 * matrix stretches into an ellipse.
 */
package com.teldatro.weex.fundandroidweex.component.svg.util;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

public class SvgBrush {

    public enum GradientType {
        LINEAR_GRADIENT(0),
        RADIAL_GRADIENT(1);

        final int nativeInt;

        GradientType(int ni) {
            this.nativeInt = ni;
        }
    }

    private GradientType gradientType = GradientType.LINEAR_GRADIENT;
    private ArrayList<String> coordinates;
    private int colors[];
    private float positions[];

    /**
     * Leaves colors null; applyGradient passes that field straight into the shader constructor.
     */
    public SvgBrush(GradientType gradientType, ArrayList<String> coordinates, float positions[]) {
        this.gradientType = gradientType;
        this.coordinates = coordinates;
        this.positions = positions;
    }

    public SvgBrush(GradientType gradientType, ArrayList<String> coordinates, float positions[]
            , int colors[]) {
        this.gradientType = gradientType;
        this.coordinates = coordinates;
        this.positions = positions;
        this.colors = colors;
    }

    /**
     * Coordinates are read by index. The linear case uses 0 to 3 as start x, start y, end x and
     * end y. The radial case uses 2 and 3 as the x and y radii and 4 and 5 as the center.
     */
    public void applyGradient(Paint paint, RectF rect, float strokewidth, float doubleAlpha) {
        float height = rect.height();
        float width = rect.width();
        float cx = rect.centerX();
        float cy = rect.centerY();
        // The offsets equal the rect's left and top edges; e.g. a rect from (10,20) to (110,70)
        // gives width 100, cx 60 and xOffSet 10.
        float xOffSet = cx - width / 2;
        float yOffSet = cy - height / 2;
        int colors[] = this.colors;
        float positions[] = this.positions;

        if (gradientType == GradientType.LINEAR_GRADIENT) {
            float startX = GradientUtils.parseLength(coordinates.get(0), width, xOffSet, strokewidth);
            float startY = GradientUtils.parseLength(coordinates.get(1), height, yOffSet, strokewidth);
            float endX = GradientUtils.parseLength(coordinates.get(2), width, xOffSet, strokewidth);
            float endY = GradientUtils.parseLength(coordinates.get(3), height, yOffSet, strokewidth);

            Shader shader = new LinearGradient(startX, startY, endX, endY,
                    colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            float fxNum = GradientUtils.parseLength(coordinates.get(2), width, 0, strokewidth);
            float fyNum = GradientUtils.parseLength(coordinates.get(3), height, 0, strokewidth);
            float cxNum = GradientUtils.parseLength(coordinates.get(4), width, xOffSet, strokewidth);
            float cyNum = GradientUtils.parseLength(coordinates.get(5), height, yOffSet, strokewidth);

            //通过纵向缩放把圆形径向渐变变为椭圆
            float oX = fxNum;
            float oY = fyNum;
            float div = oY / oX;
            float oXNum = GradientUtils.parseLength(coordinates.get(0), width, xOffSet, strokewidth);
            float oYNum = GradientUtils.parseLength(coordinates.get(1), height, yOffSet, strokewidth);

            // The center y is divided by div because the matrix below scales y by div. E.g. radii
            // 50 and 25 give div 0.5, so a center y of 100 becomes 200 and maps back to 100, while
            // the radius of 50 shrinks to 25 vertically.
            RadialGradient shader = new RadialGradient(cxNum, cyNum / div,
                    oX, colors, positions, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, div);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

}
