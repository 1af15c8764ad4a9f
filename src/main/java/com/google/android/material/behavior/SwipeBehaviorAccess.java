package com.google.android.material.behavior;

// Reads the swipe direction of a SwipeDismissBehavior, which the library keeps package-private.
public final class SwipeBehaviorAccess {
    private SwipeBehaviorAccess() {
    }

    public static int swipeDirectionOf(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
