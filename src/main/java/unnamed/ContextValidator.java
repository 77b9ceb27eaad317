/*
 * Tests a Context and returns whether it passes the check.
 */
package unnamed;

import android.content.Context;

public interface ContextValidator {
	public boolean validate(Context context);
}
