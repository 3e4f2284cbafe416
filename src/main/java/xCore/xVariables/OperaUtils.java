package xCore.xVariables;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

/**
 * Formats shared by the forms. The numbers have no grouping and a '.' decimal point, because the
 * forms read them back with Double.parseDouble.
 */
public class OperaUtils {

    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    public static DecimalFormat getDecimalFormatAgranel() {
        return new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    public static DateFormat getDateTimeFormated() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    }

    public static String getDateFormated(Date fecha) {
        return new SimpleDateFormat("dd/MM/yyyy").format(fecha);
    }

    /**
     * Whole days from the date to today.
     */
    public static long getDaysOf(Date fecha) {
        return ChronoUnit.DAYS.between(fecha.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now());
    }
}
