/*
 * Wraps a Firebase component's factory so that each create call runs inside an Android Trace
 * section named sectionName, which makes the cost of building the component visible in system
 * traces.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracedInterceptor implements ComponentFactory {
    public final String sectionName;
    public final Component component;

    public TracedInterceptor(String sectionName, Component component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    // Runs the wrapped factory inside a named trace section
    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(sectionName);
            return component.getFactory().create(container);
        } finally {
            // This sits in finally so the section opened above is closed even when the wrapped
            // factory throws.
            Trace.endSection();
        }
    }
}
