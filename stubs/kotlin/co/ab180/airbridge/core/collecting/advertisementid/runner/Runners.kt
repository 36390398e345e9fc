// Stand-in for the airbridge SDK's identifier runner interfaces (the SDK is not served by any registry).
package co.ab180.airbridge.core.collecting.advertisementid.runner

import co.ab180.airbridge.core.collecting.advertisementid.dto.AppSetInfoDto
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.collecting.common.RequestRunner

internal interface AmazonIdentifierRunner : RequestRunner<IdentifierInfoDto?>

internal interface GoogleIdentifierRunner : RequestRunner<IdentifierInfoDto?>

internal interface HuaweiIdentifierRunner : RequestRunner<IdentifierInfoDto?>

internal interface AppSetInfoRunner : RequestRunner<AppSetInfoDto?>
