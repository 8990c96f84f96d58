package com.belvodex.hmp_003.vo;

import java.io.Serializable;

public class APICustomer implements Serializable {
}
