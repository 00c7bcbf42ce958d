package app.tracing;

import android.os.Trace;

import k5.b_2;
import k5.e_2;
import k5.x_2;

public final class TracedInterceptor implements e_2 {
    public final String sectionName;
    public final b_2 chain;

    public TracedInterceptor(String str, b_2 component) {
        this.sectionName = str;
        this.chain = component;
    }

    // Runs the wrapped factory inside a named trace section
    @Override
    public final Object c(x_2 container) {
        String str = this.sectionName;
        b_2 component = this.chain;
        // The finally block ends the section even when the factory throws, keeping beginSection
        // and endSection paired on this thread.
        try {
            Trace.beginSection(str);
            return component.f.c(container);
        } finally {
            Trace.endSection();
        }
    }
}
