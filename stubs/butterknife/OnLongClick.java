// Stand-in for ButterKnife 7/8's @OnLongClick method annotation (the sources' binders set the listeners).
package butterknife;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnLongClick {
    int[] value() default {View.NO_ID};
}
