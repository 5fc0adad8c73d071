/*
 * Draws a loading-style indicator: a rounded background, a ring of short line segments whose
 * colors rotate, and optional text under the ring. The constructor works out every paint and
 * geometry value once through the private a(...), which takes the line list and color table from
 * DotRingGenerator. Callers move the animation by passing a color offset to a(int), which posts a
 * message so the nested handler invalidates the view. onDraw then gives segment i the color at
 * (offset + i) % count. Whether there is text decides the padding, the text height added to the
 * layout and whether a square layout is allowed.
 */
package com.umeng.socialize.view.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.DotRingGenerator;
import unnamed.RingLine;

public final class b extends View {

    // Space between the dots and the text; 0 when there is no text.
    private int p;
    // Edge length of the dot area.
    private int a;
    // Width used to place the dots and center the text.
    private int b;
    // Number of dots.
    private int c;
    // Dot colors.
    private int[] j;
    // Dot lines.
    private List<RingLine> i;

    // Dot paint.
    private Paint g;
    // Background paint.
    private Paint f;
    // Background corner radius.
    private float d;
    // Background bounds.
    private RectF e;
    // Text paint.
    private Paint h;
    // Text shown below the dots.
    private String m;
    // Text height.
    private int n;
    // Text width.
    private int o;
    // Current color offset.
    private int l;
    // Whether the view is laid out as a square.
    private boolean q;
    /**
     * Handler bound to the looper of the thread that builds the view; a(int) posts to it so the
     * redraw runs on that thread.
     */
    private Handler k;

    public b(Context context, int size, int bgColor, float bgAlpha, float bgCornerRounded,
             int dotSize, int dotCount, float emptyDotAlpha, float startPointRadius, float endPointRadius,
             int startColor, int endColor, String text, float textSize, int textColor, float textAlpha,
             int padding, boolean square) {
        super(context);
        this.k = new a(this);
        // Padding is stored before the private setup runs, because the setup resets it to 0 when
        // there is no text.
        this.p = padding;
        a(size, bgColor, bgAlpha, bgCornerRounded, dotSize, dotCount, emptyDotAlpha, startPointRadius, endPointRadius,
                startColor, endColor, text, textSize, textColor, textAlpha, square);
    }

    private void a(int size, int bgColor, float bgAlpha, float bgCornerRounded,
                   int dotSize, int dotCount, float emptyDotAlpha, float startPointRadius, float endPointRadius,
                   int startColor, int endColor, String text, float textSize, int textColor, float textAlpha,
                   boolean square) {
        // A square layout needs both text and the flag, so without text the view is never square.
        this.q = text != null && text.length() != 0 && square;
        this.a = size;
        this.c = dotCount;
        this.d = bgCornerRounded;

        f = new Paint();
        f.setAntiAlias(true);
        f.setColor(bgColor);
        // The alpha fraction is scaled to 0..255 and truncated, so 0.5 gives 127.
        f.setAlpha((int) (bgAlpha * 255));

        g = new Paint();
        g.setAntiAlias(true);
        g.setStrokeWidth(dotSize);
        // Round caps give every segment rounded ends.
        g.setStrokeCap(Paint.Cap.ROUND);

        if (text != null && text.length() != 0) {
            this.m = text;
            h = new Paint();
            h.setAntiAlias(true);
            h.setColor(textColor);
            h.setAlpha((int) (textAlpha * 255));
            h.setTextSize(textSize);
            Rect textBounds = new Rect();
            h.getTextBounds(text, 0, text.length(), textBounds);
            // Height and width come from the tight glyph bounds, not from font metrics.
            n = (textBounds.bottom - textBounds.top);
            o = textBounds.right - textBounds.left;
        } else {
            // With no text, n and o stay 0 and the padding drops to 0, so the height equals size.
            this.p = 0;
        }
        // Example: size 100, text height 20 and padding 10 give a 130 by 130 background when
        // square, and otherwise 100 wide by 130 high; b takes that width.
        if (this.q) {
            this.e = new RectF(0, 0, size + n + p, size + n + p);
            this.b = size + n + p;
        } else {
            this.e = new RectF(0, 0, size, size + n + p);
            this.b = size;
        }
        DotRingGenerator dotRingGenerator = new DotRingGenerator(dotCount);
        // Start and end radii are fractions of size, so 0.25 and 0.5 with size 100 give 25 and 50
        // px; b is passed as the layout width.
        this.i = dotRingGenerator.createLines(size, (int) (startPointRadius * size), (int) (endPointRadius * size), dotCount, this.b);
        // The empty-dot alpha is scaled the same way, so 0.2 gives 51.
        j = dotRingGenerator.createColors(startColor, endColor, dotCount, (int) (255 * emptyDotAlpha));
    }

    /**
     * Stores the color offset and asks for a redraw through the handler, so the redraw runs on the
     * handler's looper thread rather than on the caller's thread.
     */
    public void a(int offset) {
        this.l = offset;
        k.sendEmptyMessage(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size repeats the background bounds worked out in
        // setup.
        if (this.q)
            setMeasuredDimension(a + n + p, a + n + p);
        else
            setMeasuredDimension(a, a + n + p);
    }

    /**
     * Text is centered with integer math, x = b/2 - o/2, so b 130 and o 41 give 65 - 20 = 45; its
     * baseline sits at y = a.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw background.
        canvas.drawRoundRect(e, d, d, f);

        // Draw dots.
        for (int i = 0; i < c; i++) {
            RingLine line = this.i.get(i);
            // The offset shifts colors around the ring: with 12 dots and offset 5, dot 10 takes
            // color 15 % 12 = 3.
            int colorIdx = (l + i) % c;
            g.setColor(j[colorIdx]);
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), g);
        }

        // Draw text.
        if (m != null)
            canvas.drawText(m, b / 2 - o / 2, a, h);
    }

    /**
     * A handler used to invalidate the view.
     */
    static class a extends Handler {

        /**
         * Weak, so a queued message does not keep a detached view alive.
         */
        WeakReference<b> a;

        public a(b view) {
            this.a = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the view has been collected, and the message is then dropped.
            b view = a.get();

            if (view != null) {
                view.invalidate();
            }
        }
    }
}
