// Stand-in for Minecraft's SignText (class_8242): four lines, a colour and a glow.
package net.minecraft;

public record class_8242(class_2561[] messages, class_1767 color, boolean glowing) {
    public class_8242() {
        this(new class_2561[] {class_2561.method_43470(""), class_2561.method_43470(""), class_2561.method_43470(""),
                class_2561.method_43470("")}, class_1767.field_7963, false);
    }

    /**
     * The filtered flag is ignored here; the game returns the filtered messages when it is set.
     */
    public class_2561 method_49859(int line, boolean filtered) {
        return messages[line];
    }

    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] copy = messages.clone();
        copy[line] = message;
        return new class_8242(copy, color, glowing);
    }

    public class_8242 method_49867(boolean glowing) {
        return new class_8242(messages, color, glowing);
    }

    public class_8242 method_49862(class_1767 color) {
        return new class_8242(messages, color, glowing);
    }
}
