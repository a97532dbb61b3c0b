package kd.bos.dataentity.resource;

/** Platform stand-in: the default language's text, which is the text given. */
public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
