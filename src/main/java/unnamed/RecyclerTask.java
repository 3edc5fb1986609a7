/*
 * Runnable that acts on a RecyclerView in the way chosen by mode. Mode 2 focuses the first child.
 * Mode 6 calls RecyclerView.e with 0. The default runs every pending animation queued in a
 * PreferenceItemAnimator, in the order removals, moves, changes, additions, and then clears r0.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class RecyclerTask implements Runnable {
    public final int mode;
    public final RecyclerView recyclerView;

    public RecyclerTask(int mode, RecyclerView recyclerView) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RecyclerView recyclerView = this.recyclerView;
        switch (mode) {
            case 2:
                View firstChild = recyclerView.getChildAt(0);
                // With no children, nothing is focused.
                if (firstChild != null) {
                    firstChild.requestFocus();
                    return;
                }
                return;
            case 4:
                int[] staticArray = RecyclerView.d2;
                recyclerView.getClass();
                throw null;
            case 5:
                int[] staticArray2 = RecyclerView.d2;
                recyclerView.getClass();
                throw null;
            case 6:
                RecyclerView.e(0, recyclerView);
                return;
            default:
                // If set, the item animator must be a PreferenceItemAnimator, or the cast throws.
                // With no animator, only r0 is cleared.
                ItemAnimatorBase itemAnimator = recyclerView.S;
                if (itemAnimator != null) {
                    PreferenceItemAnimator animator = (PreferenceItemAnimator) itemAnimator;
                    ArrayList removals = animator.pendingRemovals;
                    // All four flags are taken before any list is cleared, so later steps still
                    // see what was pending at the start.
                    boolean hasRemovals = !removals.isEmpty();
                    ArrayList moves = animator.pendingMoves;
                    boolean hasMoves = !moves.isEmpty();
                    ArrayList changes = animator.pendingChanges;
                    boolean hasChanges = !changes.isEmpty();
                    ArrayList additions = animator.pendingAdditions;
                    boolean hasAdditions = !additions.isEmpty();
                    // With nothing pending, the animator is left alone and only r0 is cleared
                    // below.
                    if (hasRemovals || hasMoves || hasAdditions || hasChanges) {
                        Iterator it = removals.iterator();
                        while (it.hasNext()) {
                            androidx.recyclerview.widget.m holder = (androidx.recyclerview.widget.m) it.next();
                            View view = holder.a;
                            ViewPropertyAnimator viewAnimator = view.animate();
                            // Preference category rows disappear without a fade
                            long duration = (view.getTag() == null || !view.getTag().equals("preferencecategory")) ? 100L : 0L;
                            // The holder is tracked in removeAnimations before its fade starts,
                            // and RemoveAnimationListener gets the animator, holder, view animator
                            // and view.
                            animator.removeAnimations.add(holder);
                            viewAnimator.setDuration(duration).alpha(0.0f).setListener(new RemoveAnimationListener(animator, holder, viewAnimator, view)).start();
                        }
                        // Cleared only after the loop, because the loop iterates this list.
                        removals.clear();
                        if (hasMoves) {
                            // Moves are copied into a new batch and appended to movesList before
                            // the pending list is cleared. The batch runner then starts at once
                            // with kind 0.
                            ArrayList movesBatch = new ArrayList();
                            movesBatch.addAll(moves);
                            animator.movesList.add(movesBatch);
                            moves.clear();
                            new PendingAnimationRunnable(animator, movesBatch, 0).run();
                        }
                        if (hasChanges) {
                            // Same batching as moves, with changesList and runner kind 1.
                            ArrayList changesBatch = new ArrayList();
                            changesBatch.addAll(changes);
                            animator.changesList.add(changesBatch);
                            changes.clear();
                            new PendingAnimationRunnable(animator, changesBatch, 1).run();
                        }
                        if (hasAdditions) {
                            // Additions are batched the same way, with runner kind 2. When they
                            // start depends on what else was pending.
                            ArrayList additionsBatch = new ArrayList();
                            additionsBatch.addAll(additions);
                            animator.additionsList.add(additionsBatch);
                            additions.clear();
                            PendingAnimationRunnable additionsRunner = new PendingAnimationRunnable(animator, additionsBatch, 2);
                            // If anything else was animating, the additions are posted 100 ms
                            // later on the first added view, matching the 100 ms removal fade. A
                            // preference category as the first addition runs at once. With only
                            // additions pending, they also run at once.
                            if (hasRemovals || hasMoves || hasChanges) {
                                Math.max(hasMoves ? 400L : 0L, hasChanges ? 400L : 0L);
                                View firstView = ((androidx.recyclerview.widget.m) additionsBatch.get(0)).a;
                                if (firstView.getTag() != null && firstView.getTag().equals("preferencecategory")) {
                                    additionsRunner.run();
                                } else {
                                    WeakHashMap viewMap = ViewCompatRegistry.viewMap;
                                    ViewCompatApi.postOnAnimationDelayed(firstView, additionsRunner, 100L);
                                }
                            } else {
                                additionsRunner.run();
                            }
                        }
                    }
                }
                // Runs whenever the default branch is taken, even with no animator or nothing
                // pending.
                recyclerView.r0 = false;
                return;
        }
    }
}
