/*
 * String constants used as names: four key names (api, token, time and payload) and a set of
 * operation names. All of them are public static final fields, and the class has no behaviour of
 * its own.
 */
package ingen.oasis.p2p;

public class API_KEYS {
    public static final String API_KEY = "api";
    public static final String TOKEN_KEY = "token";
    public static final String TIME_KEY = "time";
    public static final String PAYLOAD_KEY = "payload";

    /**
     * Each constant is a distinct literal, so versioned operations are separate names. For
     * example, SEND_RFQ and SEND_RFQV2, and REQUEST_UPDATE and REQUEST_UPDATEV2, never compare
     * equal.
     */
    public static final String GET_IS_SERIAL_OUT_OF_DATE = "isListSerialOutOfDate";

    public static final String GET_CURRENT_LIST_SERIAL = "getCurrentListSerial";
    public static final String GET_CATALOG_NUMBERS = "getCatalogNumbers";
    public static final String GET_ITEMS = "getItems";
    public static final String GET_CUSTOMER_PRICING = "getCustomerPricing";
    public static final String RFQ_STAGE_SCREEN = "getRFQStageScreenSettings";
    public static final String SEND_ORDER_UPDATE = "sendOrderForecastUpdate";
    public static final String SEND_QUOTE_UPDATE = "sendQuoteForecastUpdate";
    public static final String TEST = "test";
    public static final String P2P_OPTIONS = "getAvailableP2POptions";
    public static final String SEND_RFQ = "sendRFQ";
    public static final String SEND_RFQV2 = "sendRFQV2";
    public static final String REQUEST_UPDATE = "requestUpdate";
    public static final String REQUEST_UPDATEV2 = "requestUpdateV2";
    public static final String SEND_ORDER = "sendOrder";
}
