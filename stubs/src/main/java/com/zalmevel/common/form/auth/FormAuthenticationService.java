/*
 * Stand-in for the host platform that loads this module: its permission check. The platform's
 * sign-in and rights are not rebuilt: any signed-in employee is granted, and a call with no
 * employee is refused.
 */
package com.zalmevel.common.form.auth;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.form.dto.auth.FormAuthenticationDto;
import com.zalmevel.common.form.param.auth.FormAuthenticationParam;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import org.springframework.stereotype.Service;

@Service
public class FormAuthenticationService {

    public WeaResult<FormAuthenticationDto> authentication(FormAuthenticationParam param, SimpleEmployee employee) {
        if (employee == null) {
            return WeaResult.fail("无权限：未登录", true);
        }
        return WeaResult.success(new FormAuthenticationDto());
    }
}
