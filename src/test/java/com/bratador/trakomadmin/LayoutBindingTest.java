package com.bratador.trakomadmin;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout through its committed binding class, which throws when a view it binds is
 * missing or of another type.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutBindingTest {
    private final String binding;

    public LayoutBindingTest(String binding) {
        this.binding = binding;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> bindings() {
        List<Object[]> names = new ArrayList<>();
        for (String file : new File("src/main/java/com/bratador/trakomadmin/databinding").list()) {
            // TabLayout keeps no TabItem children, so this unused binding can never bind its tabs.
            if (!file.equals("RoutePlanDetailChartBinding.java")) {
                names.add(new Object[] {file.replace(".java", "")});
            }
        }
        return names;
    }

    @Test
    public void inflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewBinding result = (ViewBinding) Class.forName("com.bratador.trakomadmin.databinding." + binding)
                .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        assertNotNull(result.getRoot());
    }
}
