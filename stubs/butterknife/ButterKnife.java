// Stand-in for ButterKnife 7/8: bind() runs the target's X_ViewBinding (8.x) or X$$ViewBinder (7.x) that the sources hold.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {

    private static final Unbinder NO_BINDING = new Unbinder() {
        @Override
        public void unbind() {
        }
    };

    private ButterKnife() {
    }

    /** 7.x binder: X$$ViewBinder implements this. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** 7.x view lookup in the source a binder is handed: an Activity or a View. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            // Unlike ButterKnife 7, whose castView turns a view of the wrong type into an
            // IllegalStateException naming the field, this stub casts without any check. A
            // mismatch shows up only as a ClassCastException where the binder stores the result.
            return (T) view;
        }
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    /** 7.x: clears the fields the target's $$ViewBinder set. */
    public static void unbind(Object target) {
        for (Class<?> cls = target.getClass(); isBindable(cls); cls = cls.getSuperclass()) {
            Class<?> binderClass = findClass(cls, "$$ViewBinder");
            if (binderClass != null) {
                newViewBinder(binderClass).unbind(target);
                return;
            }
        }
    }

    /** Walks up the target's classes to the first one with a generated binding. */
    private static Unbinder bind(final Object target, Object source, Finder finder, View sourceView) {
        for (Class<?> cls = target.getClass(); isBindable(cls); cls = cls.getSuperclass()) {
            Class<?> bindingClass = findClass(cls, "_ViewBinding");
            if (bindingClass != null) {
                try {
                    return (Unbinder) bindingClass.getConstructor(cls, View.class).newInstance(target, sourceView);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException("Unable to create binding " + bindingClass.getName(), cause);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create binding " + bindingClass.getName(), e);
                }
            }
            Class<?> binderClass = findClass(cls, "$$ViewBinder");
            if (binderClass != null) {
                final ViewBinder<Object> viewBinder = newViewBinder(binderClass);
                viewBinder.bind(finder, target, source);
                return new Unbinder() {
                    @Override
                    public void unbind() {
                        viewBinder.unbind(target);
                    }
                };
            }
        }
        return NO_BINDING;
    }

    private static boolean isBindable(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        String name = cls.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static Class<?> findClass(Class<?> cls, String suffix) {
        try {
            return Class.forName(cls.getName() + suffix, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static ViewBinder<Object> newViewBinder(Class<?> binderClass) {
        try {
            return (ViewBinder<Object>) binderClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binder " + binderClass.getName(), e);
        }
    }
}
