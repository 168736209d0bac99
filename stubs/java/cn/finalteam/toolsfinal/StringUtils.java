// Stands in for cn.finalteam.toolsfinal.StringUtils (ToolsFinal library, served by no registry):
// only the member the app calls.
package cn.finalteam.toolsfinal;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
