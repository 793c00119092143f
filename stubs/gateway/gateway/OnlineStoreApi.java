package gateway;

/**
 * Part of the stand-in back-end (Gateway): the online store, customer chat and the business school (J52-J60).
 */
class OnlineStoreApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
