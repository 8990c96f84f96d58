package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

public class MaterialTraceItemList implements Serializable {
}
