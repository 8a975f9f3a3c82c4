/*
 * Stand-in for ViewBinderHelper of the outside swipe-reveal-layout library (com.chauthai.swipereveallayout),
 * which no registry serves: a small working replacement. It binds each SwipeRevealLayout to an item id,
 * keeps which ids are open across recycling, opens and closes rows by id and, when asked, keeps only one
 * row open at a time.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled layout drops the id it was bound to before.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateListener = null;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.stateListener = new SwipeRevealLayout.StateListener() {
            @Override
            public void onOpened(SwipeRevealLayout opened) {
                markOpen(id);
            }

            @Override
            public void onClosed(SwipeRevealLayout closed) {
                openIds.remove(id);
            }
        };
    }

    public void openLayout(String id) {
        markOpen(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null && !layout.isOpened()) {
            layout.open(true);
        }
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    private void markOpen(String id) {
        if (openOnlyOne) {
            for (String other : new HashSet<>(openIds)) {
                if (!other.equals(id)) {
                    closeLayout(other);
                }
            }
        }
        openIds.add(id);
    }
}
