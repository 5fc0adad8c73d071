/*
 * Immutable record of a method binding: a name, its BindingTarget items and a required flag, with
 * getDescription giving the text butterknife's Binding interface asks for.
 */
package unnamed;

import butterknife.internal.Binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MethodBinding implements Binding {
    private final String name;
    private final List<BindingTarget> items;
    private final boolean required;

    MethodBinding(String name, List<BindingTarget> items, boolean required) {
        this.name = name;
        // Copies the argument before wrapping it, so later changes to the caller's list do not
        // reach items, and getItems cannot be used to modify it.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public List<BindingTarget> getItems() {
        return items;
    }

    @Override public String getDescription() {
        return "method '" + name + "'";
    }

    public boolean isRequired() {
        return required;
    }
}
