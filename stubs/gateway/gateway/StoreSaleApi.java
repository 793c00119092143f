package gateway;

/**
 * Part of the stand-in back-end (Gateway): store counter sales, write-off and printing (J33-J40).
 */
class StoreSaleApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
