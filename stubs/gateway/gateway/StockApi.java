package gateway;

/**
 * Part of the stand-in back-end (Gateway): stock and stock counts, and their gains and losses (J41-J51).
 */
class StockApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
