// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

public class class_2561 {
    private final String string;
    protected class_2583 style;

    protected class_2561(String string, class_2583 style) {
        this.string = string;
        this.style = style;
    }

    public static class_5250 method_43470(String string) {
        return new class_5250(string, class_2583.field_24360);
    }

    public String getString() {
        return string;
    }

    public class_2583 method_10866() {
        return style;
    }

    public class_5250 method_27661() {
        return new class_5250(string, style);
    }
}
