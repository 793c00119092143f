package gateway;

/**
 * Part of the stand-in back-end (Gateway): store reports and sales-staff performance (J80-J93).
 */
class ReportApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
