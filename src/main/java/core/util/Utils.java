/*
 * Gives the core packages the AppUtils helpers under another name, with nothing added.
 */
package core.util;

import com.common.base.util.AppUtils;

public class Utils extends AppUtils {
}
