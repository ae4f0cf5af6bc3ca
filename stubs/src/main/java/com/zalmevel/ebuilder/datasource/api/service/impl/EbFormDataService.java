/*
 * Stand-in for the host platform that loads this module: its form-data service, which the module
 * has injected but does not call.
 */
package com.zalmevel.ebuilder.datasource.api.service.impl;

import org.springframework.stereotype.Service;

@Service
public class EbFormDataService {
}
