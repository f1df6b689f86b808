package purchases

/** Parameters of a store query. */
class QueryParams
