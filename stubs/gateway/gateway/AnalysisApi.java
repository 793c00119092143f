package gateway;

/**
 * Part of the stand-in back-end (Gateway): analysis for brand and trade accounts (J71-J79).
 */
class AnalysisApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
