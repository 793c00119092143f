package gateway;

/**
 * Part of the stand-in back-end (Gateway): wholesale and brand sales (J25-J32).
 */
class SaleApi implements Gateway.Area {

    @Override
    public void register(Gateway g) {
    }
}
