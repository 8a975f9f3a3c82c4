/*
 * Stand-in for ConfigBuilder of the outside HorizontalCalendar library (devs.mulham.horizontalcalendar),
 * which no registry serves: a small working replacement. Holds the SimpleDateFormat patterns of the
 * texts each date cell shows (top, middle, bottom) and whether the bottom text shows.
 */
package devs.mulham.horizontalcalendar;

public class ConfigBuilder {
    private final HorizontalCalendar.Builder builder;
    String formatTopText = "MMM";
    String formatMiddleText = "dd";
    String formatBottomText = "EEE";
    boolean showBottomText = true;

    ConfigBuilder(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public ConfigBuilder formatTopText(String format) {
        this.formatTopText = format;
        return this;
    }

    public ConfigBuilder formatBottomText(String format) {
        this.formatBottomText = format;
        return this;
    }

    public ConfigBuilder showBottomText(boolean show) {
        this.showBottomText = show;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
