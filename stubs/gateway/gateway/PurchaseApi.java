package gateway;

/**
 * Part of the stand-in back-end (Gateway): purchasing (J18-J24).
 */
class PurchaseApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
