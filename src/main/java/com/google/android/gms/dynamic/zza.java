/*
 * Defers lifecycle calls to a delegate that a subclass supplies later, possibly asynchronously.
 * Each forwarding method wraps its call in a task tagged with a lifecycle rank and passes it to
 * a(Bundle, zza_2). That method runs the task at once if the delegate exists; otherwise it queues
 * the task, merges any saved state, and asks the subclass for the delegate through a(zzf). When
 * the subclass calls back on d, the delegate is stored, queued tasks replay in the order they were
 * queued, and the queue and pending state are cleared. Teardown methods forward directly when a
 * delegate exists, and otherwise drop queued tasks whose rank is at or above their own level.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;

import unnamed.PlayServicesErrorText;
import unnamed.PlayServicesStatus;

public abstract class zza<T extends LifecycleDelegate> {
    /**
     * Delegate; it stays null until the callback in d delivers it, and most forwarding methods
     * branch on it.
     */
    private T a;
    /**
     * Pending tasks in call order, created on the first queued task and trimmed from the tail by
     * a(int).
     */
    private LinkedList<zza_2> c;
    /**
     * Saved state collected while no delegate exists; b(Bundle) hands it back, and it is dropped
     * once the delegate arrives.
     */
    private Bundle b;
    private final zzf<T> d = new zzf<T>() {
        @Override
		public void zza(T t) {
            zza.this.a = t;
            Iterator<zza_2> iterator = zza.this.c.iterator();
            while (iterator.hasNext()) {
                zza_2 task = iterator.next();
                task.zzb(zza.this.a);
            }
            zza.this.c.clear();
            zza.this.b = null;
        }
    };

    private void a(int state) {
        // Pops from the tail while the last task's rank is at or above state. With queued ranks 0,
        // 1, 2, 4, a(2) removes 4, then 2, and stops at 1.
        while (!c.isEmpty() && c.getLast().getState() >= state) {
            c.removeLast();
        }
    }

    private void a(Bundle savedInstanceState, zza_2 task) {
        if (a != null) {
            task.zzb(a);
            return;
        }
        if (c == null) {
            c = new LinkedList<>();
        }
        c.add(task);
        if (savedInstanceState != null) {
            if (b == null) {
                // The first bundle is cloned so that later putAll merges don't write into the
                // caller's bundle; later keys overwrite earlier ones.
                b = (Bundle) savedInstanceState.clone();
            } else {
                b.putAll(savedInstanceState);
            }
        }
        // Runs for every task queued while no delegate exists, so the subclass can be asked more
        // than once before it answers.
        a(d);
    }

    /**
     * Builds a fallback view that shows the Play services status message. The button is added only
     * when an action label exists, and clicking it starts the resolution intent for the error code
     * captured when the view was built.
     */
    public static void b(final FrameLayout parent) {
        final Context context = parent.getContext();
        final int errorCode = PlayServicesStatus.check(context);
        String errorMessage = PlayServicesErrorText.message(context, errorCode, PlayServicesStatus.appName(context));
        String resolutionText = PlayServicesErrorText.actionLabel(context, errorCode);
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        parent.addView(linearLayout);
        TextView messageView = new TextView(parent.getContext());
        messageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        messageView.setText(errorMessage);
        linearLayout.addView(messageView);
        if (resolutionText != null) {
            Button resolutionButton = new Button(context);
            resolutionButton.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            resolutionButton.setText(resolutionText);
            linearLayout.addView(resolutionButton);
            resolutionButton.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                    context.startActivity(PlayServicesStatus.resolutionIntent(errorCode));
                }
            });
        }
    }

    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FrameLayout wrapper = new FrameLayout(inflater.getContext());
        // Rank 2; when this task runs, the wrapper's current children, such as the fallback view,
        // are replaced by the delegate's view.
        a(savedInstanceState, new zza_2() {
            @Override
			public int getState() {
                return 2;
            }

            @Override
			public void zzb(LifecycleDelegate delegate) {
                wrapper.removeAllViews();
                wrapper.addView(delegate.onCreateView(inflater, container, savedInstanceState));
            }
        });
        // Checked after queuing because the subclass may deliver the delegate synchronously, in
        // which case the task has already filled the wrapper.
        if (a == null) {
            a(wrapper);
        }
        return wrapper;
    }

    public T a() {
        return a;
    }

    public void a(final Activity activity, final Bundle attrs, final Bundle savedInstanceState) {
        a(savedInstanceState, new zza_2() {
            @Override
			public int getState() {
                return 0;
            }

            @Override
			public void zzb(LifecycleDelegate delegate) {
                delegate.onInflate(activity, attrs, savedInstanceState);
            }
        });
    }

    public void a(final Bundle savedInstanceState) {
        a(savedInstanceState, new zza_2() {
            @Override
			public int getState() {
                return 1;
            }

            @Override
			public void zzb(LifecycleDelegate delegate) {
                delegate.onCreate(savedInstanceState);
            }
        });
    }

    /**
     * Subclasses must eventually call zzfVar.zza with the delegate; until they do, tasks stay
     * queued.
     */
    protected abstract void a(zzf<T> zzfVar);

    protected void a(FrameLayout container) {
        b(container);
    }

    public void b() {
        // A null bundle means nothing is merged into the pending state.
        a(null, new zza_2() {
            @Override
			public int getState() {
                return 4;
            }

            @Override
			public void zzb(LifecycleDelegate delegate) {
                delegate.onStart();
            }
        });
    }

    public void b(Bundle outState) {
        if (a != null) {
            a.onSaveInstanceState(outState);
        } else if (b != null) {
            outState.putAll(b);
        }
    }

    public void c() {
        a(null, new zza_2() {
            @Override
			public int getState() {
                return 5;
            }

            @Override
			public void zzb(LifecycleDelegate delegate) {
                delegate.onResume();
            }
        });
    }

    public void d() {
        if (a != null) {
            a.onPause();
        } else {
            // Drops a queued resume (rank 5) so it never replays.
            a(5);
        }
    }

    public void e() {
        if (a != null) {
            a.onStop();
        } else {
            // Drops a queued start and resume (ranks 4 and 5).
            a(4);
        }
    }

    public void f() {
        if (a != null) {
            a.onDestroyView();
        } else {
            // Drops the queued view creation and everything ranked after it.
            a(2);
        }
    }

    public void g() {
        if (a != null) {
            a.onDestroy();
        } else {
            // Leaves only a queued rank-0 inflate task.
            a(1);
        }
    }

    public void h() {
        // Nothing is queued for low memory, so without a delegate the call is ignored.
        if (a != null) {
            a.onLowMemory();
        }
    }

    /**
     * Ranks used here: 0 inflate, 1 create, 2 create view, 4 start, 5 resume.
     */
    interface zza_2 {
        void zzb(LifecycleDelegate lifecycleDelegate);

        int getState();
    }
}
